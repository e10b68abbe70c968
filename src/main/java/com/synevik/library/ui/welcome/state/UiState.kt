/*
 * A closed set of UI states. Every state is a singleton object except FailureState, which carries
 * a message, so a when over them can be exhaustive.
 */
package com.synevik.library.ui.welcome.state

sealed class UiState {
    object StopState : UiState()
    object StartState : UiState()

    object CancelledState : UiState()

    class FailureState(val message: String) : UiState()

    object DoneState : UiState()

    object ReadyState : UiState()

    object EmptyState : UiState()

    object LoadingState : UiState()

    object IdleState : UiState()

    object VisibleState : UiState()

    object HiddenState : UiState()
}
