/*
 * Empty marker interface that every data listener shown here extends as a shared type.
 */
package com.evmero.protocol.listener.base;

public interface IListener {
}
