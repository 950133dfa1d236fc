/*
 * Holds an account balance and a transfer count, both kept as strings.
 */
package com.ixratia.app.entity;

public class UserAccount {
    public String balance;
    public String transfer_times;
}
