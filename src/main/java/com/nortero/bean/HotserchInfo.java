/*
 * An empty class with no fields, no constructors of its own and no methods.
 */
package com.nortero.bean;

public class HotserchInfo {
}
