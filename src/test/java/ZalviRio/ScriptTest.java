/*
 * Checks the script layer: attribute sets with indexed, appended, prefixed and case-sensitive
 * names, the parsing and running of equals and break elements, several numeric and string
 * functions, and a read-only response row. Elements are built by a helper from alternating
 * attribute name/value pairs.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ScriptTest
{
	@Test
	void storesIndexedAndAppendedValues() throws Exception
	{
		AttributeSet set = new AttributeSet(false);
		// An index after # is 1-based, so setting x#2 first fills position 1 with an empty string.
		set.setAttribute("x#2", "b", false);
		assertEquals(Arrays.asList("", "b"), set.getAttributeValues("x"));
		// A bare # appends, and the lookup ignores case because the set was created
		// case-insensitive.
		set.setAttribute("X#", "c", false);
		assertEquals(Arrays.asList("", "b", "c"), set.getAttributeValues("x"));
		// getValue takes a 0-based index, so 1 reads the value stored through x#2.
		assertEquals("b", set.getValue("x", 1));
		// Index -1 asks for a single value and fails when several exist.
		assertTrue(assertThrows(RsbException.class, () -> set.getValue("x", -1)).getMessage().startsWith("More than one value is available"));
		// Setting an indexed slot to null removes it, shifting c into position 2.
		set.setAttribute("x#2", null, false);
		assertEquals(Arrays.asList("", "c"), set.getAttributeValues("x"));
		// 40000 exceeds the 32768 cap; with the last argument true, the same call returns false
		// instead of throwing.
		assertEquals("An attribute cannot hold more than 32768 values.", assertThrows(RsbException.class, () -> set.setAttribute("y#40000", "v", false)).getMessage());
		assertFalse(set.setAttribute("y#40000", "v", true));
		// Wildcard names and #0 are rejected for writing.
		assertTrue(assertThrows(RsbException.class, () -> set.setAttribute("a:*", "v", false)).getMessage().contains("meta attribute"));
		assertThrows(RsbException.class, () -> set.setAttribute("x#0", "v", false));
	}

	@Test
	void findsNamesThroughPrefixesAndPatterns() throws Exception
	{
		AttributeSet set = new AttributeSet(false);
		set.setAttribute("b:name", "bee", false);
		set.setAttribute("a:one", "1", false);
		set.addAttribute("a:two", "2");
		set.addAttribute("a:two", "3");
		set.setAttribute("c@x:y", "at", false);
		// The order list makes an unprefixed lookup of name try prefix a, then b, which finds
		// b:name.
		set.getOrder().add("a");
		set.getOrder().add("b");
		assertEquals("bee", set.getValue("name", -1));

		HashMap matches = new HashMap();
		set.collectMatches(AttributeNames.parse("a:*", false), matches, false);
		// a:* matches each a-prefixed attribute once, although a:two holds two values.
		assertEquals(2, matches.size());
		assertTrue(matches.containsKey("a:one") && matches.containsKey("a:two"));
		matches.clear();
		// The trailing # pattern reports the second value of a:two under an indexed key.
		set.collectMatches(AttributeNames.parse("a:two#", false), matches, false);
		assertTrue(matches.containsKey("a:two#2"));
		matches.clear();
		set.collectMatches(AttributeNames.parse("c@x:y", false), matches, false);
		assertEquals(1, matches.size());
	}

	@Test
	void mergesAndCopiesAcrossCase() throws Exception
	{
		AttributeSet sensitive = new AttributeSet(true);
		// Two appends go into a case-sensitive set; merging into an insensitive set keeps both
		// values readable under the lowercase name.
		sensitive.setAttribute("Name#", "a", false);
		sensitive.setAttribute("Name#", "b", false);
		AttributeSet insensitive = new AttributeSet(false);
		insensitive.mergeFrom(sensitive);
		assertEquals(Arrays.asList("a", "b"), insensitive.getAttributeValues("name"));

		AttributeSet copy = AttributeSet.copyOf(insensitive);
		copy.setAttribute("name#", "c", false);
		// The copy is independent: appending to it leaves the original at two values.
		assertEquals(2, insensitive.getAttributeValues("name").size());
		// Changing case sensitivity on the copy, which already holds values, throws.
		assertThrows(RsbException.class, () -> copy.setCaseSensitive(false));
	}

	@Test
	void parsesEquals() throws Exception
	{
		ScriptElement el = element("api:equals", "attr", "x", "value", "1", "case", "ignore");
		EqualsCondition eq = new EqualsCondition(el);
		assertEquals("api:equals", eq.getTagName());
		// case="ignore" turns the operator into its ignore-case variant, and the short tag equal
		// maps to equals.
		assertEquals("equalsignorecase", eq.getOperator());
		assertEquals("equals", new EqualsCondition(element("equal", "attr", "x", "value", "1")).getOperator());
		assertEquals("Unknown attribute other.", assertThrows(ScriptParseException.class, () -> new EqualsCondition(element("api:equals", "attr", "x", "other", "1"))).getMessage());
		assertEquals("Attribute 'attr' and 'value' must be specified for api:equals.", assertThrows(ScriptParseException.class, () -> new EqualsCondition(element("api:equals", "attr", "x"))).getMessage());
	}

	@Test
	void breakFailsOutsideALoop() throws Exception
	{
		assertEquals("api:break should not have any attributes.", assertThrows(ScriptParseException.class, () -> new BreakStatement(element("api:break", "a", "b"))).getMessage());
		ScriptElement el = element("api:break");
		ExecutionContext ctx = new ExecutionContext();
		// Executing break outside any loop fails with code rsb:break and the element's location,
		// which is also left on the context with no current item.
		ScriptException e = assertThrows(InvalidBreakException.class, () -> new BreakStatement(el).execute(ctx));
		assertEquals("rsb:break can only be used within a enum or call", e.getMessage());
		assertEquals("rsb:break", e.getCode());
		assertSame(el.location, e.getLocation());
		assertSame(el.location, ctx.getLocation());
		assertNull(ctx.current());
	}

	@Test
	void runsFunctions() throws Exception
	{
		// Non-numeric x is skipped, so 1 + 2.5 = 3.5; the average of 1 and 2 is 1.5.
		assertEquals("3.5", new SumFunction().evaluate(new String[] { "1", "2.5", "x" }, null));
		assertEquals("1.5", new AverageFunction().evaluate(new String[] { "1", "2" }, null));
		ScriptFunction capitalize = new CapitalizeFunction();
		assertEquals("Hello", capitalize.evaluate(new String[] { "hello" }, null));
		// Only a leading letter changes; a leading digit or empty input comes back unchanged.
		assertEquals("1abc", capitalize.evaluate(new String[] { "1abc" }, null));
		assertEquals("", capitalize.evaluate(new String[] { "" }, null));
	}

	@Test
	void readOnlyRowRefusesChange()
	{
		ResultRow row = RequestFactory.createResponse();
		// The response row refuses writes, and the failed write stores nothing.
		assertThrows(ApiException.class, () -> row.setValue("a", "b"));
		assertNull(row.getValue("a"));
	}

	static ScriptElement element(String name, String... attributes)
	{
		// Each element gets its own location object, which the break test compares by identity.
		ScriptElement el = new ScriptElement(name, new ScriptLocation("test.rsb", 3));
		for (int i = 0; i < attributes.length; i += 2)
			el.attributes.add(new ScriptAttribute(attributes[i], attributes[i + 1]));
		return el;
	}
}
