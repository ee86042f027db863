package com.wellebex.message.template;

/**
 * How an absent field is filled (template "op" attribute, lower-cased): none, Default from the
 * template value, copy of the parent's field, delta added to the parent's field.
 */
public enum HsFieldOperation {
	none, Default, copy, delta
}
