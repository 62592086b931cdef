package com.landevel.customer.model;

public class Card {
    public String cardNumber;
}
