/*
 * Visitor entry point: implementers pass themselves to the delete visitor.
 */
package com.pelvidex.passacaglia.event;

public interface IDeleteAcceptor
{
	void acceptDelete(DeleteVisitor deleteVisitor);
}
