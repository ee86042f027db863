/*
 * Declares an empty package-private interface with no members.
 */
package com.wellebex.armo.sdk.common.busi.quote.factory;

interface MessageType {
}
