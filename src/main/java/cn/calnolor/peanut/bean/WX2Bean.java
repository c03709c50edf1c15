/*
 * Adds nothing to Bean, so a reply parsed as this type exposes only msg and status.
 */
package cn.calnolor.peanut.bean;

public class WX2Bean extends Bean {
}
