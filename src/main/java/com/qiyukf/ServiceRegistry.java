/*
 * Holds a list of channels and an EntryStore, returning the list as given and passing key lookups
 * to the store.
 */
package com.qiyukf;

import java.util.List;

public class ServiceRegistry {
  
  private final List<Channel> items;
  private final EntryStore source;

  public ServiceRegistry(List<Channel> items, EntryStore source) {
    this.items = items;
    this.source = source;
  }

  public List<Channel> getItems() {
    return this.items;
  }

  public CacheEntry findEntry(String key) {
    return this.source.find(key);
  }
}
