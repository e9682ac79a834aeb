package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class LoginTest extends StubTest {

    @Test
    public void goodLoginOpensTheMenuOfTheUsersGroup() {
        Intent menu = login("store1", "123456");
        assertEquals(MserviceActivityNew.class.getName(), menu.getComponent().getClassName());
        assertEquals("store1", LoginActivity.userName);
    }
}
