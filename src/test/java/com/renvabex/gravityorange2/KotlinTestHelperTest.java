/*
 * Checks that a Kotlin class's method, property getter and companion-object message can be called
 * from Java and return the expected values.
 */
package com.renvabex.gravityorange2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KotlinTestHelperTest {
    @Test
    public void kotlinMembersAreCallableFromJava() {
        KotlinTestHelper helper = new KotlinTestHelper();
        assertEquals(5, helper.addNumbers(2, 3));
        assertEquals("Hello from Kotlin!", helper.getMessage());
        assertEquals("From Kotlin companion object message。", KotlinTestHelper.getStaticMessage());
    }
}
