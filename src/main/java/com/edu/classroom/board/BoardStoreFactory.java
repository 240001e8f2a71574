/*
 * Builds BoardPacketProcessor instances for Dagger from a String and a BoardDao, both passed to
 * the constructor. Each get call queries both providers once and constructs a new processor
 * through newStore. Every method first gives PatchProxy the chance to return a replacement result.
 */
package com.edu.classroom.board;

import com.edu.classroom.board.repo.db.dao.BoardDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardStoreFactory implements Factory<BoardPacketProcessor> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Supplies the String used as the first constructor argument of each processor.
   */
  private final Provider<String> stringProvider;

  /**
   * Supplies the BoardDao used as the second constructor argument.
   */
  private final Provider<BoardDao> daoProvider;

  public BoardStoreFactory(Provider<String> stringProvider, Provider<BoardDao> daoProvider) {
    this.stringProvider = stringProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public BoardPacketProcessor get() {
    return createStore();
  }

  public BoardPacketProcessor createStore() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25787);
    if (result.isSupported) {
      return (BoardPacketProcessor) result.result;
    }
    // The String provider is queried before the DAO provider, and the values are passed in that
    // order; swapping the arguments would not compile, because the types differ.
    return newStore(stringProvider.get(), daoProvider.get());
  }

  public static BoardStoreFactory create(Provider<String> stringProvider,
      Provider<BoardDao> daoProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{stringProvider, daoProvider}, null,
        changeQuickRedirect, true, 25788);
    if (result.isSupported) {
      return (BoardStoreFactory) result.result;
    }
    return new BoardStoreFactory(stringProvider, daoProvider);
  }

  /**
   * The static factory method constructs the processor directly, so code can build one without a
   * factory instance.
   */
  public static BoardPacketProcessor newStore(String string, BoardDao dao) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{string, dao}, null,
        changeQuickRedirect, true, 25789);
    if (result.isSupported) {
      return (BoardPacketProcessor) result.result;
    }
    // Both values go to the constructor exactly as received, with no check for null.
    return new BoardPacketProcessor(string, dao);
  }
}
