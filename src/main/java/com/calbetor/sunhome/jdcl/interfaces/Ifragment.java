/*
 * Declares a factory contract that produces an Ifragment from one string argument.
 */
package com.calbetor.sunhome.jdcl.interfaces;

public interface Ifragment{
      Ifragment newInstance(String string);
}
