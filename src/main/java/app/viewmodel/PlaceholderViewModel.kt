/*
 * An empty view model that adds nothing to CoroutineViewModel.
 */
package app.viewmodel

import app.ui.viewmodel.CoroutineViewModel

class PlaceholderViewModel : CoroutineViewModel()
