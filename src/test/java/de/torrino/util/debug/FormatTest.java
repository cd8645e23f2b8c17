package de.torrino.util.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormatTest
{
	@Test
	void formatsArgumentsAndArrays()
	{
		assertEquals("3 of 6 = 50%, <%9 missing>, %x", Format.format("%1 of %2 = 50%%, %9, %x%", 3, 6));
		assertEquals("{{1,2},<null>}0 {a,b}",
				Format.format("%10 %2", new Object[]{new Object[]{new int[]{1, 2}, null}, new String[]{"a", "b"}}));
	}

	@Test
	void padsReplacesAndTrims()
	{
		assertEquals("abcxx", Format.rpad("abc", 5, "xxxx"));
		assertEquals("ab", Format.rpad("abc", 2, "x"));
		assertEquals("xxabc", Format.lpad("abc", 5, "xx"));
		assertEquals("xabc", Format.lpad("abc", 4, "xxx"));
		assertEquals("cd", Format.lpad("abcd", 2, "x"));
		assertEquals("ef", Format.lpad("abcdef", 2, "x"));
		assertEquals("xab", Format.center("ab", 4, "xxx"));
		assertEquals("xxabc", Format.center("abc", 7, "x"));
		assertEquals("zx", Format.replace("xxx", "xx", "z"));
		assertEquals("", Format.replace("abc", "", "z"));
		assertEquals("a b", Format.trimRight(Format.trimLeft(" \t\u0001a b\n ")));
	}
}
