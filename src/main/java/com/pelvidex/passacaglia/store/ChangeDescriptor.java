/*
 * Base of every change record on the undo list, carrying its ChangeType; subclasses supply
 * acceptRefresh.
 */
package com.pelvidex.passacaglia.store;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public abstract class ChangeDescriptor implements IRefreshAcceptor, Serializable
{
	@Setter
	@Getter
	public ChangeType mChangeType;
}
