/*
 * HomeViewModel adds no members to the aliased CoroutineViewModel base class.
 */
package ui.viewmodel

import app.ui.viewmodel.CoroutineViewModel as BaseViewModel

class HomeViewModel : BaseViewModel()
