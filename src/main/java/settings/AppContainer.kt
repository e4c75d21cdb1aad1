/*
 * Lets code in this package name ApplicationController as AppContainer.
 */
package settings

typealias AppContainer = com.calderix.japaneseguru.classes.ApplicationController
