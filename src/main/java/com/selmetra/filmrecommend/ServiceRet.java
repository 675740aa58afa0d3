/*
 * A public type with no members and no behaviour.
 */
package com.selmetra.filmrecommend;

public final class ServiceRet {
	}
