/*
 * Declares a public class that has no fields or methods.
 */
package com.gartenex.singh.switchball.app42_services;

public class App42Services {

}
