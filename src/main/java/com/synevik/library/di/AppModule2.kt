package com.synevik.library.di

import com.synevik.library.core.SyneVikViewModel
import com.synevik.library.repository.Repository
import com.synevik.library.data.remote.model.MessagesSender
import com.synevik.library.chat.HcChatViewModel
import com.synevik.library.prechat.form.PreChatHelper
import com.synevik.library.prechat.viewmodel.PreChatViewModel
import com.synevik.library.ui.welcome.form.WelcomeFormViewModel
import com.synevik.library.chats.list.viewmodel.ChatsListViewModel
import com.synevik.library.presentation.screens.help.home.HelpViewModel
import com.synevik.library.presentation.screens.messages.input.attachment.AttachmentViewModel
import com.synevik.library.presentation.screens.messages.input.reply.ReplyViewModel
import com.synevik.library.ui.screens.knowledge_base.article.ArticleViewModel
import com.synevik.library.ui.screens.main.ChatViewModel
import k.f.a.g.b

/**
 * Registers ten view models, each with kind Factory, so every request gets a fresh instance
 * instead of a shared one.
 */
object AppModule2 {
    fun declareModule(module: s.c.c.i.a) {
        val factory1: CoreFactory = CoreFactory
        // Unlike the repository modules, options are built here from one argument rather than two.
        val options1: s.c.c.e.e = module.e(false)
        // Every definition below follows the same three steps: build options, register the
        // definition through s.c.c.i.b.a, then pass it to s.c.b.a.d.a.a. Adding a view model
        // without the last call leaves it handled differently from the other nine.
        val definition1: s.c.c.e.a<*> = s.c.c.e.a<SyneVikViewModel>(module.b(), SyneVikViewModel::class, null, factory1, s.c.c.e.d.Factory, emptyList(), options1)
        s.c.c.i.b.a(module.a(), definition1)
        // This call takes the definition object itself, so it must come after the definition is
        // built and uses the same instance that was registered.
        s.c.b.a.d.a.a(definition1)
        val factory2: ConversationFactory = ConversationFactory
        val options2: s.c.c.e.e = module.e(false)
        val definition2: s.c.c.e.a<*> = s.c.c.e.a<HcChatViewModel>(module.b(), HcChatViewModel::class, null, factory2, s.c.c.e.d.Factory, emptyList(), options2)
        s.c.c.i.b.a(module.a(), definition2)
        s.c.b.a.d.a.a(definition2)
        val factory3: ChannelFactory = ChannelFactory
        val options3: s.c.c.e.e = module.e(false)
        val definition3: s.c.c.e.a<*> = s.c.c.e.a<ChatsListViewModel>(module.b(), ChatsListViewModel::class, null, factory3, s.c.c.e.d.Factory, emptyList(), options3)
        s.c.c.i.b.a(module.a(), definition3)
        s.c.b.a.d.a.a(definition3)
        val factory4: TicketFactory = TicketFactory
        val options4: s.c.c.e.e = module.e(false)
        val definition4: s.c.c.e.a<*> = s.c.c.e.a<PreChatViewModel>(module.b(), PreChatViewModel::class, null, factory4, s.c.c.e.d.Factory, emptyList(), options4)
        s.c.c.i.b.a(module.a(), definition4)
        s.c.b.a.d.a.a(definition4)
        val factory5: MainScreenFactory = MainScreenFactory
        val options5: s.c.c.e.e = module.e(false)
        val definition5: s.c.c.e.a<*> = s.c.c.e.a<ChatViewModel>(module.b(), ChatViewModel::class, null, factory5, s.c.c.e.d.Factory, emptyList(), options5)
        s.c.c.i.b.a(module.a(), definition5)
        s.c.b.a.d.a.a(definition5)
        val factory6: ListFactory = ListFactory
        val options6: s.c.c.e.e = module.e(false)
        val definition6: s.c.c.e.a<*> = s.c.c.e.a<WelcomeFormViewModel>(module.b(), WelcomeFormViewModel::class, null, factory6, s.c.c.e.d.Factory, emptyList(), options6)
        s.c.c.i.b.a(module.a(), definition6)
        s.c.b.a.d.a.a(definition6)
        val factory7: ItemFactory = ItemFactory
        val options7: s.c.c.e.e = module.e(false)
        val definition7: s.c.c.e.a<*> = s.c.c.e.a<HelpViewModel>(module.b(), HelpViewModel::class, null, factory7, s.c.c.e.d.Factory, emptyList(), options7)
        s.c.c.i.b.a(module.a(), definition7)
        s.c.b.a.d.a.a(definition7)
        val factory8: ArticleFactory = ArticleFactory
        val options8: s.c.c.e.e = module.e(false)
        val definition8: s.c.c.e.a<*> = s.c.c.e.a<ArticleViewModel>(module.b(), ArticleViewModel::class, null, factory8, s.c.c.e.d.Factory, emptyList(), options8)
        s.c.c.i.b.a(module.a(), definition8)
        s.c.b.a.d.a.a(definition8)
        val factory9: AttachmentFactory = AttachmentFactory
        val options9: s.c.c.e.e = module.e(false)
        val definition9: s.c.c.e.a<*> = s.c.c.e.a<AttachmentViewModel>(module.b(), AttachmentViewModel::class, null, factory9, s.c.c.e.d.Factory, emptyList(), options9)
        s.c.c.i.b.a(module.a(), definition9)
        s.c.b.a.d.a.a(definition9)
        val factory10: ReplyFactory = ReplyFactory
        val options10: s.c.c.e.e = module.e(false)
        val definition10: s.c.c.e.a<*> = s.c.c.e.a<ReplyViewModel>(module.b(), ReplyViewModel::class, null, factory10, s.c.c.e.d.Factory, emptyList(), options10)
        s.c.c.i.b.a(module.a(), definition10)
        s.c.b.a.d.a.a(definition10)
    }

    /**
     * Every factory in this object passes s.c.a.b.b.b.b(p1) as the first constructor argument and
     * then resolves the rest by class from p1. The second parameter is never read.
     */
    private object ReplyFactory : Function2<s.c.c.m.a, s.c.c.j.a, ReplyViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): ReplyViewModel {
            return ReplyViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null))
        }
    }

    private object CoreFactory : Function2<s.c.c.m.a, s.c.c.j.a, SyneVikViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): SyneVikViewModel {
            // Argument order must match the SyneVikViewModel constructor: Repository comes
            // before MessagesSender.
            return SyneVikViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null), p1.g(MessagesSender::class, null, null))
        }
    }

    private object ConversationFactory : Function2<s.c.c.m.a, s.c.c.j.a, HcChatViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): HcChatViewModel {
            // Five arguments in constructor order. The class b comes from the k.f.a.g package, and
            // it must be registered in some module or this lookup fails whenever the view model is
            // requested.
            return HcChatViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null), p1.g(b::class, null, null), p1.g(MessagesSender::class, null, null), p1.g(PreChatHelper::class, null, null))
        }
    }

    private object ChannelFactory : Function2<s.c.c.m.a, s.c.c.j.a, ChatsListViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): ChatsListViewModel {
            return ChatsListViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null))
        }
    }

    private object TicketFactory : Function2<s.c.c.m.a, s.c.c.j.a, PreChatViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): PreChatViewModel {
            // PreChatHelper is resolved here as well as for HcChatViewModel, so both view models
            // depend on it being registered.
            return PreChatViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null), p1.g(PreChatHelper::class, null, null))
        }
    }

    private object MainScreenFactory : Function2<s.c.c.m.a, s.c.c.j.a, ChatViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): ChatViewModel {
            // Same dependency set as SyneVikViewModel, with Repository first and MessagesSender
            // second.
            return ChatViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null), p1.g(MessagesSender::class, null, null))
        }
    }

    private object ListFactory : Function2<s.c.c.m.a, s.c.c.j.a, WelcomeFormViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): WelcomeFormViewModel {
            return WelcomeFormViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null))
        }
    }

    private object ItemFactory : Function2<s.c.c.m.a, s.c.c.j.a, HelpViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): HelpViewModel {
            return HelpViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null))
        }
    }

    private object ArticleFactory : Function2<s.c.c.m.a, s.c.c.j.a, ArticleViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): ArticleViewModel {
            return ArticleViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null))
        }
    }

    private object AttachmentFactory : Function2<s.c.c.m.a, s.c.c.j.a, AttachmentViewModel> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): AttachmentViewModel {
            return AttachmentViewModel(s.c.a.b.b.b.b(p1), p1.g(Repository::class, null, null))
        }
    }
}
