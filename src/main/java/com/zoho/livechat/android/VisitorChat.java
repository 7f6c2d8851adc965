/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.zoho.livechat.android;

public class VisitorChat {
}
