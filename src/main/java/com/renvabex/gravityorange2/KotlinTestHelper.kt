package com.renvabex.gravityorange2

class KotlinTestHelper {
    companion object {
        @JvmStatic
        fun getStaticMessage(): String = "From Kotlin companion object message。"
    }

    /**
     * Int addition wraps silently on overflow instead of throwing.
     */
    fun addNumbers(a: Int, b: Int): Int {
        return a + b
    }

    fun getMessage():String {
        return "Hello from Kotlin!"
    }
}
