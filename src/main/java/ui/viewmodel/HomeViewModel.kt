package ui.viewmodel

import app.base.BaseViewModel

/**
 * Adds no state or behaviour of its own; everything comes from BaseViewModel.
 */
class HomeViewModel : BaseViewModel()
