package com.pelvidex.passacaglia.store;

import com.pelvidex.passacaglia.dispatcher.PageState;

/**
 * Something that has a change that we might need to refresh the display from.
 * Must provide an acceptRefresh method so the appropriate visit method can be called
 * without having to use instanceof. We are using the visitor pattern here.
 */
public interface IRefreshAcceptor {

  public void acceptRefresh(PageState.RefreshVisitor visitor);

}
