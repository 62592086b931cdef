/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.landevel.customer.model;

public class ChatItem {
}
