/*
 * Declares a public model class with no fields, constructors or methods.
 */
package com.zoho.livechat.android.models;

public class SalesIQArticle {
}
