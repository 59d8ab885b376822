-- The bundled database (assets/databases/whitebook), built by `sqlite3` during the build.
-- Columns keep the order that WhiteBookDAO reads by position (see WhiteBookTable).
-- Sections (Item.MenuId): 1 infrastructure, 2 market, 3 human resource. A root item has
-- ItemParentId -1 and its children follow it; a menu entry opens a root item (Menu.ItemId).
-- Lower-cased ItemName and Menu.StringName are string resources; ImageUrl is a drawable.
CREATE TABLE Menu (Id INTEGER PRIMARY KEY, StringName TEXT, MenuLevel INTEGER, MenuParentId INTEGER, ItemId INTEGER);
CREATE TABLE Note (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, Content TEXT, CreatedTime TEXT);
CREATE TABLE Item (Id INTEGER PRIMARY KEY, ItemName TEXT, ImageUrl TEXT, MenuId INTEGER, ItemParentId INTEGER);
CREATE TABLE ItemByYear (Id INTEGER PRIMARY KEY, YearNumber TEXT, ItemId INTEGER, Value TEXT);

INSERT INTO Menu VALUES
 (1, 'information_and_technology_infrastructure', 1, 0, -1),
 (2, 'information_and_technology_market', 1, 0, -1),
 (3, 'human_resource', 1, 0, -1),
 (4, 'internet', 2, 1, 1),
 (5, 'public_postal_network', 2, 1, 6),
 (6, 'revenue_of_it_industry_million_usd', 2, 2, 11),
 (7, 'total_number_of_registered_enterprises_in_the_it_industry_sector_enterprises', 2, 2, 16),
 (8, 'average_of_revenue_per_employee_in_the_it_industry_sector_usd_person_year', 2, 2, 20),
 (9, 'average_wage_in_the_it_industry_sector_usd_person_year', 2, 2, 24),
 (10, 'ict_human_resource_training', 2, 3, 28),
 (11, 'workforce_in_the_ict_sector', 2, 3, 35);

INSERT INTO Item VALUES
 (1, 'Internet', NULL, 1, -1),
 (2, 'Internet_Subscribers', 'graph_internet_subscribers', 1, 1),
 (3, 'Internet_Users_Per_100_Inhabitants', 'graph_internet_users', 1, 1),
 (4, 'Broadband_Subscribers', NULL, 1, 1),
 (6, 'Public_Postal_Network', NULL, 1, -1),
 (7, 'Postal_Service_Points', 'graph_postal_service_points', 1, 6),
 (8, 'Population_Served_Per_Point', NULL, 1, 6),
 (11, 'Revenue_Of_It_Industry_Million_Usd', NULL, 2, -1),
 (12, 'Hardware_Revenue', 'graph_hardware_revenue', 2, 11),
 (13, 'Software_Revenue', 'graph_software_revenue', 2, 11),
 (16, 'Total_Number_Of_Registered_Enterprises_In_The_It_Industry_Sector_Enterprises', NULL, 2, -1),
 (17, 'Hardware_Enterprises', 'graph_hardware_enterprises', 2, 16),
 (18, 'Software_Enterprises', 'graph_software_enterprises', 2, 16),
 (20, 'Average_Of_Revenue_Per_Employee_In_The_It_Industry_Sector_Usd_Person_Year', NULL, 2, -1),
 (21, 'Hardware_Revenue_Per_Employee', NULL, 2, 20),
 (22, 'Software_Revenue_Per_Employee', NULL, 2, 20),
 (24, 'Average_Wage_In_The_It_Industry_Sector_Usd_Person_Year', NULL, 2, -1),
 (25, 'Hardware_Average_Wage', NULL, 2, 24),
 (26, 'Software_Average_Wage', NULL, 2, 24),
 (28, 'Ict_Human_Resource_Training', NULL, 3, -1),
 (29, 'Universities_With_Ict_Training', 'graph_ict_universities', 3, 28),
 (30, 'Ict_Graduates', 'graph_ict_graduates', 3, 28),
 (31, 'Number_Of_Ict_Students', 'graph_ict_students', 3, 28),
 (35, 'Workforce_In_The_Ict_Sector', NULL, 3, -1),
 (36, 'Hardware_Workforce', 'graph_hardware_workforce', 3, 35),
 (37, 'Software_Workforce', 'graph_software_workforce', 3, 35);

INSERT INTO ItemByYear (YearNumber, ItemId, Value) VALUES
 ('2009', 2, '800000'), ('2010', 2, '900000'), ('2011', 2, '1000000'), ('2012', 2, '1100000'), ('2013', 2, '1234567.5'),
 ('2009', 3, '26.55%'), ('2010', 3, '30.65%'), ('2011', 3, '35.07%'), ('2012', 3, '39.49%'), ('2013', 3, '43.9%'),
 ('2010', 4, '3669000'), ('2011', 4, '4294000'), ('2012', 4, '4775000'), ('2013', 4, '5151000'),
 ('2010', 7, '17000'), ('2011', 7, '17500'), ('2012', 7, '18000'), ('2013', 7, '18500'),
 ('2010', 8, '5124'), ('2011', 8, '5060'), ('2012', 8, '4985.25'), ('2013', 8, '4900'),
 ('2009', 12, '4260'), ('2010', 12, '5620'), ('2011', 12, '7250'), ('2012', 12, '8790'), ('2013', 12, '12400'),
 ('2009', 13, '850'), ('2010', 13, '1000'), ('2011', 13, '1100'), ('2012', 13, '1208'), ('2013', 13, '1300'),
 ('2010', 17, '2700'), ('2011', 17, '3000'), ('2012', 17, '3100'), ('2013', 17, '3200'),
 ('2010', 18, '7000'), ('2011', 18, '7500'), ('2012', 18, '8000'), ('2013', 18, '8500'),
 ('2009', 21, '55000'), ('2010', 21, '57000'), ('2011', 21, '60000'), ('2012', 21, '62000'), ('2013', 21, '65000'),
 ('2009', 22, '9000'), ('2010', 22, '9500'), ('2011', 22, '10000'), ('2012', 22, '10500'), ('2013', 22, '11000'),
 ('2010', 25, '2100'), ('2011', 25, '2300'), ('2012', 25, '2500'), ('2013', 25, '2700'),
 ('2010', 26, '4200'), ('2011', 26, '4500'), ('2012', 26, '4800'), ('2013', 26, '5100'),
 ('2009', 29, '250'), ('2010', 29, '260'), ('2011', 29, '270'), ('2012', 29, '280'), ('2013', 29, '290'),
 ('2009', 30, '40000'), ('2010', 30, '42000'), ('2011', 30, '45000'), ('2012', 30, '48000'), ('2013', 30, '50000'),
 ('2009', 31, '190000'), ('2010', 31, '200000'), ('2011', 31, '210000'), ('2012', 31, '220000'), ('2013', 31, '230000'),
 ('2010', 36, '250000'), ('2011', 36, '260000'), ('2012', 36, '270000'), ('2013', 36, '280000'),
 ('2010', 37, '60000'), ('2011', 37, '70000'), ('2012', 37, '80000'), ('2013', 37, '90000');
