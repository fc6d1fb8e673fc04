/*
 * Checks how Schema.parse splits a jump link. The action name is what follows :// up to the first
 * ? or /, any path comes next, and the query becomes parameters. Parameters are read with optional
 * defaults, and getParams returns a copy.
 */
package com.prirenix.app000005.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a jump link names its action and carries its parameters. */
@RunWith(RobolectricTestRunner.class)
public class SchemaTest {

    @Test
    public void hostEndsAtQuestionMarkOrSlash() {
        // The host stops at the first ?. The url value keeps its own ?c=1 and slashes whole, since
        // everything after url= belongs to it.
        Schema web = Schema.parse("landevan://h5?url=https://example.org/a/b?c=1");
        assertEquals("h5", web.getActionName());
        assertEquals("https://example.org/a/b?c=1", web.get("url"));

        // Here a / ends the host first, so book_detail is the action, /x is the path, and the
        // query after it still parses.
        Schema detail = Schema.parse("landevan://book_detail/x?id=7");
        assertEquals("book_detail", detail.getActionName());
        assertEquals("/x", detail.getPath());
        assertEquals("7", detail.get("id"));
    }

    @Test
    public void nestedLinkInAValueKeepsTheOuterAction() {
        // The nested link's ?id=1 stays in yesSchema. The following &title=t still splits off, so
        // the value ends before it.
        Schema dialog = Schema.parse("landevan://dialog?yesSchema=landevan://book_detail?id=1&title=t");
        assertEquals("dialog", dialog.getActionName());
        assertEquals("landevan://book_detail?id=1", dialog.get("yesSchema"));
    }

    @Test
    public void missingParamsFallBackToDefaultsAndParamsAreACopy() {
        Schema pay = Schema.parse("landevan://unifiedorder?amount=6");
        assertNull(pay.get("pay_type"));
        // The two-argument get returns the fallback only when the key is missing. pay_type is
        // absent, so "1" comes back.
        assertEquals("1", pay.get("pay_type", "1"));
        assertEquals("0", pay.getQueryPartOrDefault("recommend", "0"));
        // Adding to the returned map leaves the schema's own map alone: a new copy still holds
        // only amount, a size of 1.
        pay.getParams().put("userid", "u1");
        assertEquals(1, pay.getParams().size());
        // A string without a scheme separator parses to null rather than to an empty Schema.
        assertNull(Schema.parse("no-scheme"));
    }
}
