/*
 * Empty class with no fields or methods.
 */
package com.prirenix.app000005.bookshelf.bean;

public class BookshelfPlaceholder {
}
