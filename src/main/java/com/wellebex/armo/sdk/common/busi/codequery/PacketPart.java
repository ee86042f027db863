/*
 * Declares a package-private interface with no members.
 */
package com.wellebex.armo.sdk.common.busi.codequery;

interface PacketPart {
}
