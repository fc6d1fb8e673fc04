/*
 * Declares an empty class and a className extension returning any object's simple class name.
 */
package com.prirenix.landevan

class KotlinLang

val Any.className:String
    get() = javaClass.simpleName
