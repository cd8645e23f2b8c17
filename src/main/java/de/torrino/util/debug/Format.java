package de.torrino.util.debug;

/**
 * String formatting helpers for debug output.
 */
public class Format
{

	/** Text used for <code>null</code> values. */
	private static final String NULL_STRING = "<null>";

	/**
	 * Formats a pattern with the given arguments.
	 * <p>
	 * <code>%1</code> to <code>%9</code> are replaced by the corresponding argument,
	 * <code>%%</code> yields a single <code>%</code>. A reference to a missing
	 * argument is written as <code>&lt;%n missing&gt;</code>.
	 * </p>
	 *
	 * @param pattern  the pattern, converted via <code>toString()</code>
	 * @param args     the arguments
	 * @return         the formatted string
	 */
	@SuppressWarnings("nls")
	public static String format(final Object pattern, final Object[] args)
	{
		// A null pattern throws NullPointerException. A null args array throws as soon as a %digit
		// is met.
		final String msg = pattern.toString();
		final StringBuffer sb = new StringBuffer ();
		final int length = msg.length();
		boolean ctrl = false;
		// After a '%', the next character is interpreted. For example, "%1 of %2 = 50%%" with {3,
		// 6} gives "3 of 6 = 50%". "%x" is kept as "%x", and a lone '%' at the very end is
		// dropped.
		for (int i=0; i<length; ++i)
		{
			final char c = msg.charAt (i);
			if (ctrl)
				{
					ctrl = false;
					if ('1' <= c && c <= '9')
					       {
						       	// Only one digit is read, 0-based in args, so "%10" is the first
						       	// argument followed by '0'.
						       	final int index = c - '1';
							// For example, "%2" with {"a"} gives "<%2 missing>".
							if (index >= args.length)
								sb.append ("<%").append (c).append (" missing>");
							else
								sb.append(toString (args[index]));
					        }
					else if (c == '%')
					             sb.append(c);
					else sb.append('%').append(c);
				}
			else if (c == '%')
				{
					ctrl = true;
				}
			else
				{
					sb.append(c);
				}
		}
		return sb.toString();
	}


	/**
	 * These convenience overloads wrap up to nine arguments, matching %1 to %9.
	 */
	public static String format(Object message, Object p1)
	{
		return format(message, new Object[]{p1});
	}


	public static String format(Object message, Object p1, Object p2)
	{
		return format(message, new Object[]{p1, p2});
	}


	public static String format(Object message, Object p1, Object p2, Object p3)
	{
		return format(message, new Object[]{p1, p2, p3});
	}


	public static String format(Object message, Object p1, Object p2, Object p3, Object p4)
	{
		return format(message, new Object[]{p1, p2, p3, p4});
	}


	public static String format(Object message, Object p1, Object p2, Object p3, Object p4, Object p5)
	{
		return format(message, new Object[]{p1, p2, p3, p4, p5});
	}


	public static String format(Object message, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6)
	{
		return format(message, new Object[]{p1, p2, p3, p4, p5, p6});
	}


	public static String format(Object message, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7)
	{
		return format(message, new Object[]{p1, p2, p3, p4, p5, p6, p7});
	}


	public static String format(Object message, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8)
	{
		return format(message, new Object[]{p1, p2, p3, p4, p5, p6, p7, p8});
	}


	public static String format(Object message, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9)
	{
		return format(message, new Object[]{p1, p2, p3, p4, p5, p6, p7, p8, p9});
	}


	public static String toString(Object p)
	{
		// Example: int[]{1,2,3} gives "{1,2,3}", and Object[]{new int[]{1,2}, null} gives
		// "{{1,2},<null>}". Non-arrays use their own toString().
		return toString(p, "{", ",", "}", "");
	}


	/**
	 * Converts an object to a string, expanding arrays recursively using the
	 * given opening, separator and closing strings and indentation prefix.
	 */
	private static String toString(Object p, String open, String separator, String close, String indent)
	{
		StringBuffer buf = new StringBuffer();
		// Null values, including null array elements, become "<null>".
		if(p == null) return NULL_STRING;
		Class c = p.getClass();
		if(c.isArray())
		{
			buf.append(open);
			// Arrays of reference types can be cast to Object[]. Primitive arrays cannot, so each
			// primitive type needs its own branch below.
			if(c.getComponentType().isPrimitive() == false)
			{
				Object[] o = (Object[])p;
				for(int i = 0; i < o.length; i ++)
				{
					// Each nesting level prefixes one more indent to the open, separator and close
					// strings, so indentation grows with depth.
					buf.append(toString(o[i], indent+open, indent+separator, indent+close, indent));
					if(i != o.length - 1) buf.append(separator);
				}
			}
			else
			{
				Class cc = c.getComponentType();
				if(cc == int.class)
				{
					int[] o = (int[])p;
					for(int i = 0; i < o.length; i ++)
					{
						// Primitive elements are joined with separator only and get no indent prefix.
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
				else if(cc == short.class)
				{
					short[] o = (short[])p;
					for(int i = 0; i < o.length; i ++)
					{
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
				else if(cc == byte.class)
				{
					byte[] o = (byte[])p;
					for(int i = 0; i < o.length; i ++)
					{
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
				else if(cc == long.class)
				{
					long[] o = (long[])p;
					for(int i = 0; i < o.length; i ++)
					{
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
				else if(cc == char.class)
				{
					char[] o = (char[])p;
					for(int i = 0; i < o.length; i ++)
					{
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
				else if(cc == boolean.class)
				{
					boolean[] o = (boolean[])p;
					for(int i = 0; i < o.length; i ++)
					{
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
				else if(cc == float.class)
				{
					float[] o = (float[])p;
					for(int i = 0; i < o.length; i ++)
					{
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
				else if(cc == double.class)
				{
					double[] o = (double[])p;
					for(int i = 0; i < o.length; i ++)
					{
						buf.append(o[i]);
						if(i != o.length - 1) buf.append(separator);
					}
				}
			}
			buf.append(close);
			return buf.toString();
		}
		else return p.toString();
	}

	/**
	 * Returns the length of the longest string in the array.
	 *
	 * @param ar the strings
	 * @return the maximum length, <code>0</code> for an empty array
	 */
	public static int getMaxStringLength(String[] ar)
	{
		// A null array or a null element throws NullPointerException.
		int maxLength = 0;
		for(int i = 0; i < ar.length; i ++)
		{
			if(ar[i].length() > maxLength) maxLength = ar[i].length();
		}
		return maxLength;
	}


	/**
	 * Pads a string on the right to the given length, cutting it if it is longer.
	 *
	 * @param b the string
	 * @param d the resulting length
	 * @param p the padding string
	 */
	public static String rpad(String b, int d, String p)
	{
		// An empty padding string could never lengthen b, so the loop is skipped. Longer padding
		// may overshoot and is cut back below: rpad("abc", 5, "xx") gives "abcxxxx" and then
		// "abcxx".
		if(p.length() > 0) while(b.length() < d) b += p;
		if(b.length() > d) b = b.substring(0, d);
		return b;
	}


	/**
	 * Pads a string on the left to the given length.
	 *
	 * @param b the string
	 * @param d the resulting length
	 * @param p the padding string
	 */
	public static String lpad(String b, int d, String p)
	{
		// The empty-padding guard keeps this loop from running forever.
		if(p.length() > 0) while(b.length() < d) b = p + b;
		if(b.length() > d) b = b.substring(b.length() - d);
		return b;
	}


	/**
	 * Left-pads a string by half of the missing length.
	 *
	 * @param b the string
	 * @param d the target width
	 * @param p the padding string
	 */
	public static String center(String b, int d, String p)
	{
		// Half the missing width, rounded toward zero, is padded on the left only. center("abc",
		// 7, "x"): diff 2, lpad to 5, giving "xxabc".
		int diff = (d - b.length()) / 2;
		return lpad(b, diff + b.length(), p);
	}


	/**
	 * Replaces all occurrences of a substring.
	 * Returns an empty string if any argument is <code>null</code> or the
	 * searched substring is empty.
	 *
	 * @param b     the string
	 * @param d     the substring to replace
	 * @param p     the replacement
	 */
	public static String replace(String b, String d, String p)
	{
		String a = "";
		// An empty d would loop forever below, because indexOf("") is always 0.
		if(b == null || d == null || p == null || d.length() == 0) return a;
		// Each match consumes at least one character, so there are at most b.length() pieces.
		String r[] = new String[b.length()];
		int c = 0;
		// Matches are found left to right without overlap: replace("xxx", "xx", "z") gives "zx".
		while(b.indexOf(d) >= 0)
		{
			r[c++] = b.substring(0, b.indexOf(d));
			b = b.substring(b.indexOf(d) + d.length());
		}
		for(int i = 0; i < c; i ++) a += r[i] + p;
		return a + b;
	}


	/**
	 * Removes leading whitespace and control characters.
	 *
	 * @param b the string, may be <code>null</code>
	 */
	public static String trimLeft(String b)
	{
		if(b == null) return null;
		int i;
		for(i = 0; i < b.length(); i ++)
		{
			char ch = b.charAt(i);
			if(Character.isWhitespace(ch) == false && Character.isISOControl(ch) == false) break;
		}
		return b.substring(i, b.length());
	}



	/**
	 * Removes trailing whitespace and control characters.
	 *
	 * @param b the string, may be <code>null</code>
	 */
	public static String trimRight(String b)
	{
		if(b == null) return null;
		int i;
		for(i = b.length() - 1; i >= 0; i --)
		{
			char ch = b.charAt(i);
			if(Character.isWhitespace(ch) == false && Character.isISOControl(ch) == false) break;
		}
		return b.substring(0, i + 1);
	}


	/**
	 * Self test of the formatting and padding methods.
	 */
	public static void main(String[] args)
	{
		// Prints a line only when a result differs from the expected value.
		int[] a3 = new int[]{1, 2, 3};
		String[][] a2 = new String[4][];
		a2[0] = new String[]{"eins1", "eins2", "eins3"};
		a2[1] = new String[]{"zwei1", "zwei2", "zwei3"};
		a2[2] = new String[]{"drei1", "drei2", "drei3"};
		System.out.println(format("Integer array: %1", new Object[]{a3}));
		System.out.println(toString(a2, "{\n  ", ",\n  ", "\n}", "  "));
		if("abcxx".equals(rpad("abc", 5, "x")) == false) System.out.println("rpad has an error (1)");
		if("abcxx".equals(rpad("abc", 5, "xx")) == false) System.out.println("rpad has an error (2)");
		if("abcxx".equals(rpad("abc", 5, "xxxx")) == false) System.out.println("rpad has an error (3)");
		if("ab".equals(rpad("abc", 2, "x")) == false) System.out.println("rpad has an error (4)");
		if("xxabc".equals(lpad("abc", 5, "x")) == false) System.out.println("lpad has an error (1) " + lpad("abc", 5, "x"));
		if("xxabc".equals(lpad("abc", 5, "xx")) == false) System.out.println("lpad has an error (2) " + lpad("abc", 5, "xx"));
		if("xxabc".equals(lpad("abc", 5, "xxx")) == false) System.out.println("lpad has an error (3) " + lpad("abc", 5, "xxx"));
		if("bc".equals(lpad("abc", 2, "x")) == false) System.out.println("lpad has an error (4) " + lpad("abc", 2, "x"));
		if("xabc".equals(center("abc", 5, "x")) == false) System.out.println("center has an error (1) " + center("abc", 5, "x"));
		if("xabc".equals(center("abc", 6, "xx")) == false) System.out.println("center has an error (2) " + center("abc", 6, "xx"));
		if("xxabc".equals(center("abc", 7, "x")) == false) System.out.println("center has an error (3) " + center("abc", 7, "x"));
		if("xxx".equals(replace("xxx", "y", "z")) == false) System.out.println("replace error (1) :" + replace("xxx", "y", "z"));
		if("zzz".equals(replace("xxx", "x", "z")) == false) System.out.println("replace error (2) :" + replace("xxx", "x", "z"));
		if("zx".equals(replace("xyx", "xy", "z")) == false) System.out.println("replace error (3) :" + replace("xyx", "xy", "z"));
		if("zz".equals(replace("xyxy", "xy", "z")) == false) System.out.println("replace error (4) :" + replace("xyxy", "xy", "z"));
		if("z234".equals(replace("1234", "1", "z")) == false) System.out.println("replace error (5) :" + replace("1234", "1", "z"));
		if("123z".equals(replace("1234", "4", "z")) == false) System.out.println("replace error (6) :" + replace("1234", "4", "z"));
	}
}
