/*
 * Sets up the Jersey application at the root path with the items, orders and test resources. It
 * also turns on checks for role annotations and logs each request and response.
 */
package at.gv.landooe.shop;

import at.gv.landooe.shop.rest.ItemsService;
import at.gv.landooe.shop.rest.OrdersService;
import at.gv.landooe.shop.rest.TestPojo;

import javax.ws.rs.ApplicationPath;

import org.glassfish.jersey.filter.LoggingFilter;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;

@ApplicationPath("/")
public class ServiceRessourceConfig extends ResourceConfig {
	
    public ServiceRessourceConfig() {
        // Passing the resource classes to the super constructor registers them. The register calls
        // that follow add features on top of them.
        super(ItemsService.class, OrdersService.class, TestPojo.class);
        
        // Support for the @RolesAllowed, @PermitAll, @DenyAll annotations
        register(RolesAllowedDynamicFeature.class);
        // LoggingFilter logs requests and responses.
        register(LoggingFilter.class);
    }
}
