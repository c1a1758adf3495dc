package com.custom.theme

/**
 * One of the publisher's other themes: its name, its package (for its store page) and the URL of
 * its picture.
 */
data class Theme(val name: String, val packageName: String, val image: String)
