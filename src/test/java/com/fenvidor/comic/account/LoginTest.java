package com.fenvidor.comic.account;

import org.junit.Test;

import com.fenvidor.comic.AppTestBase;

import stubs.device.AppDriver;

public class LoginTest extends AppTestBase {

    @Test
    public void logsInWithPhoneAndPassword() {
        AppDriver driver = startApp();
        signIn(driver);
    }
}
