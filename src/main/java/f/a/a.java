package f.a;

/**
 * Marks the fields of the Ralrotec models that travel to and from the server.
 */
public @interface a {
}
