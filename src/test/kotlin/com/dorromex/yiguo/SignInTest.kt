package com.dorromex.yiguo

import org.junit.Assert.assertTrue
import org.junit.Test

class SignInTest : AppTest() {
    @Test
    fun aMemberSignsInBySmsAndReachesTheMainScreen() {
        val user = member()
        val main = signIn(user)
        assertTrue(main.javaClass == MainActivity::class.java)
    }
}
