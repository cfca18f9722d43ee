/*
 * Declares seven JUnit 4 test methods named after user lookup, listing, upload, existence, insert
 * and update operations; none contains statements, so JUnit reports each as passed.
 */
package com.zalvania.postgres;

import org.junit.Test;

public class UserDAOTest {
    @Test
    public void testGetUser() throws Exception {

    }

    @Test
    public void testGetAllUsers() throws Exception {

    }

    @Test
    public void testUploadUser() throws Exception {

    }

    @Test
    public void testExist() throws Exception {

    }

    @Test
    public void testGetUser1() throws Exception {

    }

    @Test
    public void testInsert() throws Exception {

    }

    @Test
    public void testUpdate() throws Exception {

    }
}
