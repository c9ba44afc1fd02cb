/*
 * An empty interface with no members, taken by TokenServiceBase's constructor.
 */
package app.token

interface TokenService
