/*
 * Fills a path map owned by the caller; Router passes in its live table.
 */
package androidx.arch.router.service;

import java.util.Map;

/**
 * Hands the router a table of paths and the names of the classes they open.
 */
public interface RouterBridge {

  void register(Map<String, String> routes);
}
