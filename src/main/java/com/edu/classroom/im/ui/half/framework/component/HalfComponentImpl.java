/*
 * Fills the fields of the chat panels and the TalkASRView from one HalfUiProviderModule. The
 * Builder collects the module and build() creates the component. Each inject overload passes its
 * target to a private method that sets fields through that type's field injector. The values come
 * from the static provider methods of ViewModelFactory2, SceneFactory and
 * PermissionRequesterFactory. Every public and private method first consults the Robust patch
 * hook, and if a patch takes the call it returns that result without running the body.
 */
package com.edu.classroom.im.ui.half.framework.component;

import com.edu.classroom.im.ui.half.framework.panel.EmojiPanel;
import com.edu.classroom.im.ui.half.framework.panel.EmojiPanelFieldInjector;
import com.edu.classroom.im.ui.half.view.CallOnePanel;
import com.edu.classroom.im.ui.half.view.CallOnePanelFieldInjector;
import com.edu.classroom.im.ui.half.view.HalfInputPanel;
import com.edu.classroom.im.ui.half.view.HalfInputPanelFieldInjector;
import com.edu.classroom.im.ui.half.view.ToolsBarPanel;
import com.edu.classroom.im.ui.half.view.ToolsBarPanelFieldInjector;
import com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel;
import com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanelFieldInjector;
import com.edu.classroom.im.ui.view.widget.TalkASRView;
import com.edu.classroom.im.ui.view.widget.TalkASRViewMembersInjector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Preconditions;

// Most panel dependencies are served by the module's view model, which implements the panel interfaces.
public final class HalfComponentImpl implements HalfUiComponent {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * This is the one module every injection reads from. It is fixed at construction, so all panels
   * injected through one component draw on the same source.
   */
  private final HalfUiProviderModule module;

  /**
   * The constructor is private, so components come only from Builder.build(), which has already
   * checked that the module is non-null.
   */
  private HalfComponentImpl(HalfUiProviderModule module) {
    this.module = module;
  }

  /**
   * Returns a new, empty Builder on each unpatched call. setModule must succeed on it before
   * build() will create a component.
   */
  public static Builder builder() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 32913);
    if (result.isSupported) {
      return (Builder) result.result;
    }
    return new Builder();
  }

  /**
   * Each inject overload returns early when a patch takes the call, so none of the panel's fields
   * are set on that path. Otherwise the private helper does the work, and the instance it returns
   * is discarded.
   */
  @Override
  public void inject(ToolsBarPanel panel) {
    if (PatchProxy.proxy(new Object[]{panel}, this, patchRedirect, false, 32914).isSupported) {
      return;
    }
    injectToolsBar(panel);
  }

  @Override
  public void inject(ChatRoomPanel panel) {
    if (PatchProxy.proxy(new Object[]{panel}, this, patchRedirect, false, 32915).isSupported) {
      return;
    }
    injectChatRoom(panel);
  }

  @Override
  public void inject(HalfInputPanel panel) {
    if (PatchProxy.proxy(new Object[]{panel}, this, patchRedirect, false, 32916).isSupported) {
      return;
    }
    injectHalfInput(panel);
  }

  @Override
  public void inject(EmojiPanel panel) {
    if (PatchProxy.proxy(new Object[]{panel}, this, patchRedirect, false, 32917).isSupported) {
      return;
    }
    injectEmoji(panel);
  }

  @Override
  public void inject(CallOnePanel panel) {
    if (PatchProxy.proxy(new Object[]{panel}, this, patchRedirect, false, 32918).isSupported) {
      return;
    }
    injectCallOne(panel);
  }

  @Override
  public void inject(TalkASRView view) {
    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 32919).isSupported) {
      return;
    }
    injectTalkASR(view);
  }

  /**
   * Each field calls provideViewModelInstance anew, so module.getViewModel() runs once per field,
   * and the nine view-model fields share one object only if the module keeps returning the same
   * one. If getViewModel() returned null on the first call, the provider would throw before
   * injectAsrEnableState ran and the panel would be left wholly unset. A later null leaves the
   * earlier fields set.
   */
  private ToolsBarPanel injectToolsBar(ToolsBarPanel instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 32920);
    if (result.isSupported) {
      return (ToolsBarPanel) result.result;
    }
    ToolsBarPanelFieldInjector.injectAsrEnableState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectBanStatus(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectVisibilityModel(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectMessageAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectSpeechToTextPanelState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectTeacherOnlyState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectTextInputPanelState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectToolsBarPanelState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ToolsBarPanelFieldInjector.injectEmojiPanelState(instance, ViewModelFactory2.provideViewModelInstance(module));
    // The scene is the only ToolsBarPanel value not taken from the view model; it comes from
    // module.getScene().
    ToolsBarPanelFieldInjector.injectScene(instance, SceneFactory.provideSceneInstance(module));
    return instance;
  }

  private ChatRoomPanel injectChatRoom(ChatRoomPanel instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 32921);
    if (result.isSupported) {
      return (ChatRoomPanel) result.result;
    }
    // Ten view-model fields and then the scene are set in this order. The same partial-injection
    // outcome applies if any provider throws partway through.
    ChatRoomPanelFieldInjector.injectAtMsgData(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectNewMsgData(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectToolsBarPanelState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectListenChatDataChangeAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectInputPanelState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectMessageAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectTeacherOnlyState(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectTeacherOnlyAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectChatListSafeEnsureAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectGroupModel(instance, ViewModelFactory2.provideViewModelInstance(module));
    ChatRoomPanelFieldInjector.injectScene(instance, SceneFactory.provideSceneInstance(module));
    return instance;
  }

  private HalfInputPanel injectHalfInput(HalfInputPanel instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 32922);
    if (result.isSupported) {
      return (HalfInputPanel) result.result;
    }
    // All four fields come from the view model, and this panel gets no scene.
    HalfInputPanelFieldInjector.injectInputPanelState(instance, ViewModelFactory2.provideViewModelInstance(module));
    HalfInputPanelFieldInjector.injectSendContent(instance, ViewModelFactory2.provideViewModelInstance(module));
    HalfInputPanelFieldInjector.injectSendMessageAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    HalfInputPanelFieldInjector.injectVisibilityModel(instance, ViewModelFactory2.provideViewModelInstance(module));
    return instance;
  }

  private EmojiPanel injectEmoji(EmojiPanel instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 32923);
    if (result.isSupported) {
      return (EmojiPanel) result.result;
    }
    // All six fields, including the touch controller, come from the view model, and no scene is
    // set.
    EmojiPanelFieldInjector.injectVisibilityModel(instance, ViewModelFactory2.provideViewModelInstance(module));
    EmojiPanelFieldInjector.injectInputState(instance, ViewModelFactory2.provideViewModelInstance(module));
    EmojiPanelFieldInjector.injectAuxState(instance, ViewModelFactory2.provideViewModelInstance(module));
    EmojiPanelFieldInjector.injectSendMessageAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    EmojiPanelFieldInjector.injectTouchController(instance, ViewModelFactory2.provideViewModelInstance(module));
    EmojiPanelFieldInjector.injectGroupModel(instance, ViewModelFactory2.provideViewModelInstance(module));
    return instance;
  }

  private CallOnePanel injectCallOne(CallOnePanel instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 32924);
    if (result.isSupported) {
      return (CallOnePanel) result.result;
    }
    // Five view-model fields are set here; like the input and emoji panels, this panel gets no
    // scene.
    CallOnePanelFieldInjector.injectCallOneInfoState(instance, ViewModelFactory2.provideViewModelInstance(module));
    CallOnePanelFieldInjector.injectBanStatusState(instance, ViewModelFactory2.provideViewModelInstance(module));
    CallOnePanelFieldInjector.injectMessageAction(instance, ViewModelFactory2.provideViewModelInstance(module));
    CallOnePanelFieldInjector.injectToolsBarState(instance, ViewModelFactory2.provideViewModelInstance(module));
    CallOnePanelFieldInjector.injectTeacherOnlyState(instance, ViewModelFactory2.provideViewModelInstance(module));
    return instance;
  }

  private TalkASRView injectTalkASR(TalkASRView instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 32925);
    if (result.isSupported) {
      return (TalkASRView) result.result;
    }
    // Every field but the asr state comes from the view model.
    TalkASRViewMembersInjector.injectAsrController(instance, ViewModelFactory2.provideViewModelInstance(module));
    TalkASRViewMembersInjector.injectAsrCallback(instance, ViewModelFactory2.provideViewModelInstance(module));
    // The asr state is the module's permission agent, fetched through PermissionRequesterFactory.
    // It is the only value in this component taken from getPermissionAgent().
    TalkASRViewMembersInjector.injectAsrState(instance, PermissionRequesterFactory.providePermissionRequesterInstance(module));
    TalkASRViewMembersInjector.injectAsrListener(instance, ViewModelFactory2.provideViewModelInstance(module));
    TalkASRViewMembersInjector.injectAsrSession(instance, ViewModelFactory2.provideViewModelInstance(module));
    return instance;
  }

  /**
   * Collects the single module that all injections draw on. With no setModule call, build() refuses
   * to create the component.
   */
  public static final class Builder {
    /**
     * Robust hook for the builder's own methods, kept separate from the component's hook.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null until setModule succeeds; build() checks it.
     */
    private HalfUiProviderModule module;

    /**
     * The constructor is private, so a Builder is obtained only from HalfComponentImpl.builder().
     */
    private Builder() {
    }

    /**
     * Calling this again replaces the module held so far. It returns this builder so the call can
     * be chained into build().
     */
    public Builder setModule(HalfUiProviderModule module) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{module}, this, patchRedirect, false, 32926);
      if (result.isSupported) {
        return (Builder) result.result;
      }
      // A null module is refused here.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Each call creates a new component around the current module, so two builds from one builder
     * share the module but not the component.
     */
    public HalfUiComponent build() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32927);
      if (result.isSupported) {
        return (HalfUiComponent) result.result;
      }
      // A builder with no module set is refused before the component is created.
      Preconditions.checkBuilderRequirement(module, HalfUiProviderModule.class);
      return new HalfComponentImpl(module);
    }
  }
}
