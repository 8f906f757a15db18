/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.xa.phone.mobleclear.filemanger

 interface IFileMangerBack {

}
