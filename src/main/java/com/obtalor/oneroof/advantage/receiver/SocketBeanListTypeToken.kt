/*
 * Subclass keeps List<SocketBean<*>> available at runtime for messageArrived's parsing.
 */
package com.obtalor.oneroof.advantage.receiver

import com.google.gson.reflect.TypeToken
import com.obtalor.baseutils.bean.SocketBean

class SocketBeanListTypeToken internal constructor() : TypeToken<List<SocketBean<*>>>()
