/*
 * Builds the eight view models through private singleton objects that implement Function2<Scope,
 * DefinitionParameters, T>, the shape Koin accepts as a definition. declareModule only records
 * these definitions. A factory body runs later, each time its view model is requested, and pulls
 * the Android context and every collaborator out of the scope at that moment. Whether
 * collaborators such as Repository are shared between view models depends on how they are declared
 * in other modules, not here.
 */
package com.synevik.library.di

import com.synevik.library.core.SyneVikViewModel
import com.synevik.library.repository.Repository
import com.synevik.library.data.remote.model.MessagesSender
import com.synevik.library.chat.HcChatViewModel
import com.synevik.library.prechat.form.PreChatHelper
import com.synevik.library.prechat.viewmodel.PreChatViewModel
import com.synevik.library.ui.welcome.form.WelcomeFormViewModel
import com.synevik.library.chats.list.viewmodel.ChatsListViewModel
import com.synevik.library.ui.screens.knowledge_base.article.ArticleViewModel
import com.synevik.library.ui.screens.main.ChatViewModel
import com.synevik.library.features.attach.picker.base.PickerViewModel
import com.synevik.library.storage.options.AdvancedSettings
import linkmenu.android.library.preview.LinkPreviewLoader
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Registers eight view models, each with kind Factory, so every request gets a fresh instance
 * instead of a shared one.
 */
object AppModule2 {
    /**
     * Pass the module in before Koin starts with it. Nothing is resolved here, so a missing
     * dependency shows up only when the matching view model is first requested, not at startup.
     */
    fun declareModule(module: Module) {
        module.viewModel<SyneVikViewModel>(definition = CoreFactory)
        module.viewModel<HcChatViewModel>(definition = ConversationFactory)
        module.viewModel<ChatsListViewModel>(definition = ChannelFactory)
        module.viewModel<PreChatViewModel>(definition = TicketFactory)
        module.viewModel<ChatViewModel>(definition = MainScreenFactory)
        module.viewModel<WelcomeFormViewModel>(definition = ListFactory)
        module.viewModel<ArticleViewModel>(definition = ArticleFactory)
        // Declaration order here does not affect resolution, because each type is looked up by its
        // class when it is requested.
        module.viewModel<PickerViewModel>(definition = PickerFactory)
    }

    /**
     * Every factory in this object passes scope.androidContext() as the first constructor argument and
     * then resolves the rest by class from scope. The second parameter is never read.
     */
    private object CoreFactory : Function2<Scope, DefinitionParameters, SyneVikViewModel> {
        /**
         * Passing null for both qualifier and parameters asks Koin for the unqualified definition
         * of each class and forwards no runtime arguments, so a dependency registered only under a
         * qualifier is not found by these lookups.
         */
        override fun invoke(scope: Scope, parameters: DefinitionParameters): SyneVikViewModel {
            // Argument order must match the SyneVikViewModel constructor: Repository comes
            // before MessagesSender.
            return SyneVikViewModel(scope.androidContext(), scope.get(Repository::class, null, null), scope.get(MessagesSender::class, null, null))
        }
    }

    private object ConversationFactory : Function2<Scope, DefinitionParameters, HcChatViewModel> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): HcChatViewModel {
            // Five arguments in constructor order. LinkPreviewLoader must be registered in some
            // module (AppModule) or this lookup fails whenever the view model is requested.
            return HcChatViewModel(scope.androidContext(), scope.get(Repository::class, null, null), scope.get(LinkPreviewLoader::class, null, null), scope.get(MessagesSender::class, null, null), scope.get(PreChatHelper::class, null, null))
        }
    }

    private object ChannelFactory : Function2<Scope, DefinitionParameters, ChatsListViewModel> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatsListViewModel {
            // Needs only the context and Repository. WelcomeFormViewModel and ArticleViewModel
            // below use the same two-argument shape.
            return ChatsListViewModel(scope.androidContext(), scope.get(Repository::class, null, null))
        }
    }

    private object TicketFactory : Function2<Scope, DefinitionParameters, PreChatViewModel> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): PreChatViewModel {
            // ConversationFactory also resolves PreChatHelper, so both the pre-chat and the chat
            // view models need it registered.
            return PreChatViewModel(scope.androidContext(), scope.get(Repository::class, null, null), scope.get(PreChatHelper::class, null, null))
        }
    }

    private object MainScreenFactory : Function2<Scope, DefinitionParameters, ChatViewModel> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatViewModel {
            // Same dependency set as SyneVikViewModel, with Repository first and MessagesSender
            // second.
            return ChatViewModel(scope.androidContext(), scope.get(Repository::class, null, null), scope.get(MessagesSender::class, null, null))
        }
    }

    private object ListFactory : Function2<Scope, DefinitionParameters, WelcomeFormViewModel> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): WelcomeFormViewModel {
            return WelcomeFormViewModel(scope.androidContext(), scope.get(Repository::class, null, null))
        }
    }

    private object ArticleFactory : Function2<Scope, DefinitionParameters, ArticleViewModel> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): ArticleViewModel {
            return ArticleViewModel(scope.androidContext(), scope.get(Repository::class, null, null))
        }
    }

    private object PickerFactory : Function2<Scope, DefinitionParameters, PickerViewModel> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): PickerViewModel {
            // This is the only factory that does not pass the Android context. It resolves
            // AdvancedSettings, which RepositoryProvider also resolves from the scope when
            // building StorageRepository.
            return PickerViewModel(scope.get(AdvancedSettings::class, null, null))
        }
    }
}
