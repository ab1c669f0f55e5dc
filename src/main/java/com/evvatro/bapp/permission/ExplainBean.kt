package com.evvatro.bapp.permission

/**
 * A group of runtime permissions with the title and text that explain why they are asked for.
 */
class ExplainBean(val title: String, val description: String, vararg val permissions: String)
