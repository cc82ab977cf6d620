/*
 * Same shape as the name-and-attributes function, but each applied key is routed to
 * getWithNameAttributes instead; the registry, name and attributes are fixed at construction and
 * reused on every call.
 */
package io.opentelemetry.sdk.internal;

import io.opentelemetry.api.common.Attributes;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

/**
 * Function used by {@link ComponentRegistry#get}; it holds a name and attributes and hands the
 * applied key to the registry.
 */
public final class ComponentRegistryGetWithNameAttributesFunction
    implements j$.util.function.Function {
  public final ComponentRegistry registry;
  public final String name;
  public final Attributes attributes;

  public ComponentRegistryGetWithNameAttributesFunction(
      ComponentRegistry registry, String name, Attributes attributes) {
    this.registry = registry;
    this.name = name;
    this.attributes = attributes;
  }

  @Override
  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override
  public final Object apply(Object key) {
    // The key must be a String or null; any other type throws ClassCastException before the
    // registry sees it.
    return registry.getWithNameAttributes(name, attributes, (String) key);
  }

  @Override
  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
