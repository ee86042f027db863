/*
 * Package-private interface with no members, usable only as a type tag here.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

abstract interface Marker
{
}
