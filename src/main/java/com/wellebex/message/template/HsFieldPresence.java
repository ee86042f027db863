package com.wellebex.message.template;

/**
 * Whether a template field must be in every message (mandatory) or takes a presence-map bit
 * (optional). The names match the template's "presence" attribute, lower-cased.
 */
public enum HsFieldPresence {
	mandatory, optional
}
