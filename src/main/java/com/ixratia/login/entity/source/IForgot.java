/*
 * Empty interface that declares no callbacks.
 */
package com.ixratia.login.entity.source;

public interface IForgot {
}
