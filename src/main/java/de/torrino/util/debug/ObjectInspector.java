package de.torrino.util.debug;

import java.lang.reflect.Field;

/**
 * Debug utility that dumps the declared fields of an object.
 */
public class ObjectInspector {


	/**
	 * Returns class name, hash code and declared field values of an object.
	 *
	 * @param obj the object
	 * @return String for Object, empty on failure
	 */
	static String getInfo(Object obj)
	{
		StringBuffer buffer;
		try
		{
			// A null obj, or any exception from hashCode or field reading, ends in the catch, and
			// the whole result is "".
			Class class_ = obj.getClass();
			buffer = new StringBuffer("Object: ");
			buffer.append(class_.getName());
			buffer.append('@');
			buffer.append(Integer.toHexString(obj.hashCode()));
			buffer.append('\n');
			buffer.append(getFields(class_,obj));
			return buffer.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}




	private static String getFields(Class class_,Object obj)
	{
		StringBuffer buffer = new StringBuffer("{\n");

		// Only fields declared by this exact class are listed, static and private ones included.
		// Inherited fields are not.
		Field[] fields = class_.getDeclaredFields();
		for (int index = 0; index < fields.length; index++)
		{
			buffer.append('\t');
			buffer.append(fields[index].toString());
			buffer.append(" = ");
			buffer.append(getValue(fields[index], obj));
			buffer.append(";\n");
		}

		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * Gets value of the specified field on the object, or "?" if it cannot be read.
	 */
	private static String getValue(Field field,Object obj)
	{
		try
		{

			// Lets private fields be read. A RuntimeException other than SecurityException is not
			// caught here; it reaches getInfo, which then returns "".
			field.setAccessible(true);


			StringBuffer buffer = new StringBuffer();
			Class type = field.getType();
			if (type.isPrimitive())
			{
				if (type == int.class)
				{
					buffer.append(field.getInt(obj));
				}
				else if (type == boolean.class)
				{
					buffer.append(field.getBoolean(obj));
				}
				else if (type == byte.class)
				{
					buffer.append(field.getByte(obj));
				}
				else if (type == short.class)
				{
					buffer.append(field.getShort(obj));
				}
				else if (type == long.class)
				{
					buffer.append(field.getLong(obj));
				}
				else if (type == float.class)
				{
					buffer.append(field.getFloat(obj));
				}
				else if (type == double.class)
				{
					buffer.append(field.getDouble(obj));
				}
				else if (type == char.class)
				{
					buffer.append(field.getChar(obj));
				}

			}
			else
			{
				// Goes through append(Object), so a null reference prints as "null".
				buffer.append(field.get(obj));
			}
			return buffer.toString();
		}
		catch (IllegalAccessException e)
		{
			// field not readable
		}
		catch (SecurityException e)
		{
		}
		return "?";

	}
}
