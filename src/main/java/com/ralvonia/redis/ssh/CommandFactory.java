/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvonia.redis.ssh;

public class CommandFactory {

}
