/*
 * Declares an empty abstract class, so subclasses supply all their own fields and behavior.
 */
package app.ui.viewmodel

abstract class BaseState
