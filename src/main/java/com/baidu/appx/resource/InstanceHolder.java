/*
 * Holds the ResourceCache singleton, created when this class is first used by getInstance.
 */
package com.baidu.appx.resource;

final class InstanceHolder {
    static final ResourceCache INSTANCE = new ResourceCache();
  }
